// Part of the Cloud Firestore stand-in: reads and fills plain Java beans by property rules.
// Properties come from public getters (getX / isX -> "x"), public setters (setX -> "x") and public
// fields. Filling uses the setter when there is one, else a public field, else a declared (even
// private) field of the same name when a getter or setter names the property. Writing reads the
// public getters and public fields. The @DocumentId property gets the document id and is never
// written as a field.
package com.google.firebase.firestore;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class BeanMapper {
    private static final Map<Class<?>, Props> CACHE = new ConcurrentHashMap<>();

    private BeanMapper() {
    }

    /** The properties of one bean class. */
    private static final class Props {
        final Class<?> type;
        final Map<String, Method> getters = new LinkedHashMap<>();
        final Map<String, List<Method>> setters = new LinkedHashMap<>();
        final Map<String, Field> fields = new LinkedHashMap<>();
        final Set<String> publicFields = new LinkedHashSet<>();
        String documentIdProperty;
        Field documentIdField;

        Props(Class<?> type) {
            this.type = type;
            // Only name patterns are read here: the @Exclude and @PropertyName annotations, which
            // Firestore's own mapper honours to drop or rename a property, are ignored by this
            // stub.
            for (Method m : type.getMethods()) {
                if (Modifier.isStatic(m.getModifiers()) || m.getDeclaringClass() == Object.class
                        || m.isBridge() || m.isSynthetic()) {
                    continue;
                }
                String name = m.getName();
                int params = m.getParameterTypes().length;
                Class<?> ret = m.getReturnType();
                String property = null;
                if (params == 0 && ret != void.class) {
                    if (name.startsWith("get") && name.length() > 3) {
                        property = propertyName(name.substring(3));
                    } else if (name.startsWith("is") && name.length() > 2
                            && (ret == boolean.class || ret == Boolean.class)) {
                        property = propertyName(name.substring(2));
                    }
                    if (property != null && !getters.containsKey(property)) {
                        accessible(m);
                        getters.put(property, m);
                    }
                } else if (params == 1 && name.startsWith("set") && name.length() > 3) {
                    property = propertyName(name.substring(3));
                    accessible(m);
                    List<Method> list = setters.get(property);
                    if (list == null) {
                        list = new ArrayList<>();
                        setters.put(property, list);
                    }
                    list.add(m);
                }
                if (property != null && m.isAnnotationPresent(DocumentId.class)) {
                    documentIdProperty = property;
                }
            }
            for (Field f : type.getFields()) {
                if (!skipped(f)) {
                    accessible(f);
                    fields.put(f.getName(), f);
                    publicFields.add(f.getName());
                }
            }
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (skipped(f)) {
                        continue;
                    }
                    String name = f.getName();
                    boolean named = getters.containsKey(name) || setters.containsKey(name);
                    if (named && !fields.containsKey(name)) {
                        accessible(f);
                        fields.put(name, f);
                    }
                    if (f.isAnnotationPresent(DocumentId.class) && documentIdField == null) {
                        accessible(f);
                        documentIdField = f;
                        documentIdProperty = name;
                    }
                }
            }
        }

        private static boolean skipped(Field f) {
            int mod = f.getModifiers();
            return Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic();
        }
    }

    private static Props props(Class<?> type) {
        Props p = CACHE.get(type);
        if (p == null) {
            p = new Props(type);
            CACHE.put(type, p);
        }
        return p;
    }

    /** "StreamId" -> "streamId", "URL" -> "url": the leading capitals become lower case. */
    static String propertyName(String suffix) {
        char[] chars = suffix.toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }

    private static void accessible(java.lang.reflect.AccessibleObject o) {
        try {
            o.setAccessible(true);
        } catch (RuntimeException ignored) {
            // public members still work without it
        }
    }

    // ---- writing a bean -------------------------------------------------------------------

    static Map<String, Object> encodeBean(Object bean, int depth) {
        Props p = props(bean.getClass());
        if (p.getters.isEmpty() && p.publicFields.isEmpty()) {
            throw new IllegalArgumentException("No properties to serialize found on class "
                    + bean.getClass().getName());
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Method> e : p.getters.entrySet()) {
            if (e.getKey().equals(p.documentIdProperty)) {
                continue;
            }
            out.put(e.getKey(), Values.encode(invoke(e.getValue(), bean), depth + 1));
        }
        for (String name : p.publicFields) {
            if (out.containsKey(name) || name.equals(p.documentIdProperty)) {
                continue;
            }
            try {
                out.put(name, Values.encode(p.fields.get(name).get(bean), depth + 1));
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return out;
    }

    private static Object invoke(Method m, Object target, Object... args) {
        try {
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    // ---- filling a bean -------------------------------------------------------------------

    static <T> T toBean(Map<String, Object> data, Class<T> type, String documentId) {
        Props p = props(type);
        T bean = newInstance(type);
        for (Map.Entry<String, Object> e : data.entrySet()) {
            String name = e.getKey();
            // A document field named like the @DocumentId property is dropped here so that the id
            // wins; Firestore's mapper instead throws when a document holds such a field.
            if (name.equals(p.documentIdProperty) && documentId != null) {
                continue; // the document id goes there below
            }
            writeProperty(p, bean, name, e.getValue(), name);
        }
        if (documentId != null && p.documentIdProperty != null) {
            String name = p.documentIdProperty;
            if (p.setters.containsKey(name)) {
                writeProperty(p, bean, name, documentId, name);
            } else {
                Field f = p.documentIdField != null ? p.documentIdField : p.fields.get(name);
                if (f != null) {
                    setField(f, bean, documentId);
                }
            }
        }
        return bean;
    }

    private static <T> T newInstance(Class<T> type) {
        try {
            Constructor<T> c = type.getDeclaredConstructor();
            accessible(c);
            return c.newInstance();
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Could not deserialize object. Class " + type.getName()
                    + " does not define a no-argument constructor.");
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static void writeProperty(Props p, Object bean, String name, Object value, String path) {
        List<Method> setters = p.setters.get(name);
        if (setters != null) {
            RuntimeException failure = null;
            // Overloaded setters are tried in the order found until one converts the value, and
            // the last conversion failure is thrown; Firestore's mapper rejects a class that has
            // conflicting setters for one property.
            for (Method m : setters) {
                Type target = m.getGenericParameterTypes()[0];
                Object converted;
                try {
                    converted = convert(value, target, path);
                } catch (RuntimeException e) {
                    failure = e;
                    continue;
                }
                if (converted == null && m.getParameterTypes()[0].isPrimitive()) {
                    return;
                }
                invoke(m, bean, converted);
                return;
            }
            throw failure;
        }
        // A value with neither a setter nor a field is dropped silently here, whereas Firestore's
        // mapper logs a warning naming the missing setter or field.
        Field f = p.fields.get(name);
        if (f != null) {
            Object converted = convert(value, f.getGenericType(), path);
            if (converted == null && f.getType().isPrimitive()) {
                return;
            }
            setField(f, bean, converted);
        }
        // a document field with no matching property is ignored
    }

    private static void setField(Field f, Object bean, Object value) {
        try {
            f.set(bean, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** Converts a stored value to the given Java type, as toObject does for each property. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static Object convert(Object value, Type type, String path) {
        if (value == null) {
            return null;
        }
        if (type instanceof TypeVariable) {
            Type[] bounds = ((TypeVariable<?>) type).getBounds();
            type = bounds.length > 0 ? bounds[0] : Object.class;
        } else if (type instanceof WildcardType) {
            Type[] bounds = ((WildcardType) type).getUpperBounds();
            type = bounds.length > 0 ? bounds[0] : Object.class;
        }
        if (type instanceof GenericArrayType) {
            throw fail(value, "an array", path);
        }
        Class<?> raw = type instanceof ParameterizedType
                ? (Class<?>) ((ParameterizedType) type).getRawType() : (Class<?>) type;

        if (raw == Object.class) {
            return Values.copy(value);
        }
        if (raw == String.class) {
            if (value instanceof String) {
                return value;
            }
            throw fail(value, "String", path);
        }
        if (raw == Boolean.class || raw == boolean.class) {
            if (value instanceof Boolean) {
                return value;
            }
            throw fail(value, "boolean", path);
        }
        if (raw.isPrimitive() || Number.class.isAssignableFrom(raw)) {
            if (!(value instanceof Number)) {
                throw fail(value, raw.getSimpleName(), path);
            }
            return convertNumber((Number) value, raw, path);
        }
        if (raw.isEnum()) {
            if (value instanceof String) {
                try {
                    return Enum.valueOf((Class) raw, (String) value);
                } catch (IllegalArgumentException e) {
                    throw new RuntimeException("Could not find enum value of " + raw.getName()
                            + " for value \"" + value + "\" (found in field '" + path + "')");
                }
            }
            throw fail(value, raw.getSimpleName(), path);
        }
        if (Collection.class.isAssignableFrom(raw)) {
            if (!(value instanceof List)) {
                throw fail(value, raw.getSimpleName(), path);
            }
            Type element = typeArgument(type, 0);
            Collection<Object> out = Set.class.isAssignableFrom(raw)
                    ? new LinkedHashSet<>() : new ArrayList<>();
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                out.add(convert(list.get(i), element, path + "." + i));
            }
            return out;
        }
        if (Map.class.isAssignableFrom(raw)) {
            if (!(value instanceof Map)) {
                throw fail(value, raw.getSimpleName(), path);
            }
            Type valueType = typeArgument(type, 1);
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.put((String) e.getKey(),
                        convert(e.getValue(), valueType, path + "." + e.getKey()));
            }
            return out;
        }
        if (raw.isInstance(value)) {
            return Values.copy(value);
        }
        if (value instanceof Map && !raw.isArray() && !raw.isInterface()) {
            return toBean((Map<String, Object>) value, raw, null);
        }
        throw fail(value, raw.getName(), path);
    }

    private static Type typeArgument(Type type, int index) {
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (index < args.length) {
                return args[index];
            }
        }
        return Object.class;
    }

    private static Object convertNumber(Number n, Class<?> raw, String path) {
        if (raw == double.class || raw == Double.class) {
            return n.doubleValue();
        }
        if (raw == float.class || raw == Float.class) {
            return n.floatValue();
        }
        boolean whole = n instanceof Long || n.doubleValue() == Math.rint(n.doubleValue());
        long l = n.longValue();
        if (raw == long.class || raw == Long.class) {
            if (whole && !(n instanceof Double && Math.abs(n.doubleValue()) >= 0x1p63)) {
                return l;
            }
        } else if (raw == int.class || raw == Integer.class) {
            if (whole && l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE) {
                return (int) l;
            }
        } else if (raw == short.class || raw == Short.class) {
            if (whole && l >= Short.MIN_VALUE && l <= Short.MAX_VALUE) {
                return (short) l;
            }
        } else if (raw == byte.class || raw == Byte.class) {
            if (whole && l >= Byte.MIN_VALUE && l <= Byte.MAX_VALUE) {
                return (byte) l;
            }
        } else if (raw == Number.class) {
            return n;
        }
        throw fail(n, raw.getSimpleName(), path);
    }

    private static RuntimeException fail(Object value, String target, String path) {
        return new RuntimeException("Could not deserialize object. Failed to convert a value of type "
                + value.getClass().getName() + " to " + target + " (found in field '" + path + "')");
    }
}
