// Part of the Cloud Firestore stand-in: turns written values into the stored forms (Long, Double,
// String, Boolean, List, Map, null), copies them, and walks dotted field paths.
package com.google.firebase.firestore;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Values {
    private static final int MAX_DEPTH = 500;

    private Values() {
    }

    /** A top-level write: a Map or a bean becomes a map of encoded fields. */
    static Map<String, Object> encodeDocument(Object data) {
        if (data == null) {
            throw new IllegalArgumentException("Provided data must not be null.");
        }
        Object encoded = encode(data, 0);
        if (!(encoded instanceof Map)) {
            throw new IllegalArgumentException("Invalid data. Data must be a Map<String, Object> or a"
                    + " suitable POJO object, but it was of type: " + data.getClass().getName());
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> map = (Map<String, Object>) encoded;
        return map;
    }

    static Object encode(Object value) {
        return encode(value, 0);
    }

    static Object encode(Object value, int depth) {
        if (depth > MAX_DEPTH) {
            throw new IllegalArgumentException("Exceeded maximum depth of " + MAX_DEPTH
                    + ", which likely indicates there's an object cycle");
        }
        if (value == null || value instanceof String || value instanceof Boolean
                || value instanceof Long || value instanceof Double) {
            return value;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof Number) {
            throw new IllegalArgumentException("Numbers of type " + value.getClass().getSimpleName()
                    + " are not supported, please use an int, long, float or double");
        }
        if (value instanceof Character) {
            throw new IllegalArgumentException("Characters are not supported, please use Strings");
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        // Dates stay as java.util.Date copies in this stub. Firestore stores them as timestamps,
        // so reading the field back there gives a Timestamp and not a Date.
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        if (value instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (!(e.getKey() instanceof String)) {
                    throw new IllegalArgumentException("Maps with non-string keys are not supported");
                }
                out.put((String) e.getKey(), encode(e.getValue(), depth + 1));
            }
            return out;
        }
        if (value instanceof Collection) {
            List<Object> out = new ArrayList<>();
            for (Object o : (Collection<?>) value) {
                out.add(encode(o, depth + 1));
            }
            return out;
        }
        // Arrays become lists here, while Firestore's own mapper throws for arrays and asks for
        // Lists instead.
        if (value.getClass().isArray()) {
            List<Object> out = new ArrayList<>();
            for (int i = 0; i < Array.getLength(value); i++) {
                out.add(encode(Array.get(value, i), depth + 1));
            }
            return out;
        }
        return BeanMapper.encodeBean(value, depth);
    }

    /** A deep copy of a stored value (maps and lists are new; other values are immutable). */
    static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.put((String) e.getKey(), copy(e.getValue()));
            }
            return out;
        }
        if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<?>) value) {
                out.add(copy(o));
            }
            return out;
        }
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> copyMap(Map<String, Object> map) {
        return map == null ? null : (Map<String, Object>) copy(map);
    }

    static boolean hasPath(Map<String, Object> data, String path) {
        Map<?, ?> current = data;
        String[] parts = path.split("\\.", -1);
        for (int i = 0; i < parts.length; i++) {
            if (!current.containsKey(parts[i])) {
                return false;
            }
            if (i == parts.length - 1) {
                return true;
            }
            Object next = current.get(parts[i]);
            if (!(next instanceof Map)) {
                return false;
            }
            current = (Map<?, ?>) next;
        }
        return false;
    }

    static Object getPath(Map<String, Object> data, String path) {
        Object current = data;
        for (String part : path.split("\\.", -1)) {
            if (!(current instanceof Map)) {
                return null;
            }
            current = ((Map<?, ?>) current).get(part);
        }
        return current;
    }

    /** Sets a (dotted) field, creating intermediate maps and replacing non-map values on the way. */
    @SuppressWarnings("unchecked")
    static void setPath(Map<String, Object> data, String path, Object value) {
        String[] parts = path.split("\\.", -1);
        Map<String, Object> current = data;
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = current.get(parts[i]);
            if (!(next instanceof Map)) {
                next = new LinkedHashMap<String, Object>();
                current.put(parts[i], next);
            }
            current = (Map<String, Object>) next;
        }
        current.put(parts[parts.length - 1], value);
    }

    static void checkPath(String path) {
        // Only empty segments are rejected here. Firestore's dotted-path parsing also throws for
        // names that hold ~, *, /, [ or ], which need FieldPath.of().
        if (path == null || path.isEmpty() || path.startsWith(".") || path.endsWith(".")
                || path.contains("..")) {
            throw new IllegalArgumentException("Invalid field path (" + path + ")");
        }
    }

    /** Equality as a query compares: numbers by value, so 3 (Long) equals 3.0 (Double). */
    static boolean queryEquals(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Long && b instanceof Long) {
                return a.equals(b);
            }
            double x = ((Number) a).doubleValue();
            double y = ((Number) b).doubleValue();
            if (Double.isNaN(x) && Double.isNaN(y)) {
                return true;
            }
            if (x != y) {
                return false;
            }
            // a long beyond double precision must not equal a nearby double
            if (a instanceof Long) {
                return (double) (long) (Long) a == y && (long) y == (Long) a;
            }
            if (b instanceof Long) {
                return (double) (long) (Long) b == x && (long) x == (Long) b;
            }
            return true;
        }
        if (a instanceof List && b instanceof List) {
            List<?> la = (List<?>) a;
            List<?> lb = (List<?>) b;
            if (la.size() != lb.size()) {
                return false;
            }
            for (int i = 0; i < la.size(); i++) {
                if (!queryEquals(la.get(i), lb.get(i))) {
                    return false;
                }
            }
            return true;
        }
        if (a instanceof Map && b instanceof Map) {
            Map<?, ?> ma = (Map<?, ?>) a;
            Map<?, ?> mb = (Map<?, ?>) b;
            if (!ma.keySet().equals(mb.keySet())) {
                return false;
            }
            Iterator<? extends Map.Entry<?, ?>> it = ma.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<?, ?> e = it.next();
                if (!queryEquals(e.getValue(), mb.get(e.getKey()))) {
                    return false;
                }
            }
            return true;
        }
        return a == null ? b == null : a.equals(b);
    }
}
