/*
 * Finds the concrete type argument that a class fixes on a generic superclass by walking up the
 * superclass chain. Implemented interfaces are never examined.
 */
package com.dx168.framework.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public class ReflectionUtil {

    /**
     * First type argument of the nearest parameterized superclass, e.g. String for
     * {@code new Callback<String>(){}} and for a subclass of it. Throws when no superclass is
     * parameterized or the argument is still a type variable.
     */
    public static Type getGenericFirstType(Class<?> clazz) {
        Class<?> current = clazz;
        while (current != null && current != Object.class) {
            Type superType = current.getGenericSuperclass();
            // When the superclass is a plain Class, the loop moves up a level. For a subclass B of
            // A extends Callback<String>, B falls through to A, whose superclass yields String.
            if (superType instanceof ParameterizedType) {
                Type type = ((ParameterizedType) superType).getActualTypeArguments()[0];
                // Reached when the superclass passes its own parameter on, as in class Base<T>
                // extends Callback<T>.
                if (type instanceof TypeVariable) {
                    throw new IllegalArgumentException("generic type of " + clazz.getName() + " is not resolved: " + type);
                }
                return type;
            }
            current = current.getSuperclass();
        }
        throw new IllegalArgumentException(clazz.getName() + " has no parameterized superclass");
    }
}
