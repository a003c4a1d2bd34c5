/*
 * Keeps pairs of fields on a subclass in step through JSON. A String field annotated with
 * JsonLinkTo names another field of the same class. serialize writes that field's Gson JSON into
 * the annotated field, and deserialize parses the annotated field's text back into the named field
 * using its declared generic type. Both scan only the fields declared by the runtime class itself,
 * not those of its superclasses.
 */
package com.zenvovo.cubeengine.engineapi.asset;

import com.google.gson.Gson;
import com.zenvovo.cubeengine.engineapi.utils.GsonSkip;
import com.zenvovo.cubeengine.engineapi.utils.MyGsonUtil;

import java.lang.annotation.Annotation;
import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;

public abstract class JsonAutoConverter
{
	/**
	 * Being transient keeps Gson, under its default exclusion rules, from writing this helper when
	 * a subclass is itself serialized.
	 */
	@GsonSkip
	private final transient Gson gson = MyGsonUtil.getGson();

	private Annotation getJsonLinkToAnnotation(Field field)
	{
		Annotation[] annotations = field.getAnnotations();

		for(Annotation annotation : annotations)
		{
			if(annotation.annotationType().equals(JsonLinkTo.class))
			{
				return annotation;
			}
		}

		return null;
	}

	public void serialize()
	{
		try
		{
			Class clazz = this.getClass();
			Field[] fields = clazz.getDeclaredFields();
			Annotation annotation;
			if(fields != null)
			{
				for(Field field : fields)
				{
					if((annotation = getJsonLinkToAnnotation(field)) != null)
					{
						String linkField = ((JsonLinkTo) annotation).value();

						field.setAccessible(true);
						// getDeclaredField throws NoSuchFieldException if the named field is
						// missing or declared in a superclass; the catch prints it and ends the
						// loop, leaving earlier fields already updated.
						Field targetField = clazz.getDeclaredField(linkField);
						targetField.setAccessible(true);
						field.set(this, gson.toJson(targetField.get(this)));
					}
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public void deserialize()
	{
		try
		{
			Class clazz = this.getClass();
			Field[] fields = clazz.getDeclaredFields();
			Annotation annotation;
			if(fields != null)
			{
				for(Field field : fields)
				{
					if((annotation = getJsonLinkToAnnotation(field)) != null)
					{
						String linkField = ((JsonLinkTo) annotation).value();

						field.setAccessible(true);
						Field targetField = clazz.getDeclaredField(linkField);
						targetField.setAccessible(true);
						// Passing the target's generic type lets Gson rebuild parameterized fields
						// such as HashMap<String, Object>; a null link field makes toString throw,
						// which the catch below prints.
						targetField.set(this, gson.fromJson(field.get(this).toString(), targetField.getGenericType()));
					}
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Documented
	@Target({ElementType.FIELD})
	@Retention(RetentionPolicy.RUNTIME)
	@Inherited
	protected @interface JsonLinkTo
	{
		String value();
	}
}
