// Stand-in for Firebase Realtime Database: turns beans into plain data trees and back.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * A data tree is null, a String, Long or a HashMap of non-empty trees.
 */
final class Mapper {

    private Mapper() {
    }

    /**
     * Converts a value to a fresh tree. Integers become Long, ServerValue.TIMESTAMP becomes
     * the current time, nulls and empty maps are dropped, and a bean becomes the map of its
     * getters.
     */
    static Object toTree(Object value) {
        if (value == null || value instanceof String) {
            return value;
        }
        if (value instanceof Integer || value instanceof Long) {
            return ((Number) value).longValue();
        }
        if (value instanceof Map) {
            // The time comes from this device's clock at the moment of writing, whereas Firebase
            // fills in the server's time when the write reaches the server.
            if (ServerValue.TIMESTAMP.equals(value)) {
                return System.currentTimeMillis();
            }
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                put(map, String.valueOf(entry.getKey()), toTree(entry.getValue()));
            }
            return map.isEmpty() ? null : map;
        }
        // Booleans, doubles, lists and any other java.* type are rejected here with
        // IllegalArgumentException, whereas Firebase stores booleans, doubles and lists.
        if (value.getClass().getName().startsWith("java.")) {
            throw new IllegalArgumentException("Cannot store " + value.getClass().getName());
        }
        Map<String, Object> map = new HashMap<>();
        // Only public getters become properties here; Firebase also reads public fields.
        for (Method method : value.getClass().getMethods()) {
            String name = method.getName();
            if (!name.startsWith("get") || name.length() <= 3
                    || method.getParameterTypes().length != 0 || !isProperty(method)) {
                continue;
            }
            put(map, decapitalize(name.substring(3)), toTree(invoke(method, value)));
        }
        return map.isEmpty() ? null : map;
    }

    /**
     * Converts a tree to the given type. Maps are copied, numbers converted to the type asked
     * for, and a map asked for as a bean is set through the bean's setters.
     */
    @SuppressWarnings("unchecked")
    static <T> T fromTree(Object tree, Class<T> type) {
        return (T) convert(tree, type);
    }

    static Object copy(Object tree) {
        if (!(tree instanceof Map)) {
            return tree;
        }
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) tree).entrySet()) {
            map.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return map;
    }

    private static Object convert(Object tree, Type type) {
        Class<?> cls = (Class<?>) (type instanceof ParameterizedType
                ? ((ParameterizedType) type).getRawType() : type);
        if (tree == null) {
            return null;
        }
        if (cls == Object.class) {
            return copy(tree);
        }
        if (cls == String.class && tree instanceof String) {
            return tree;
        }
        if (tree instanceof Number) {
            Number number = (Number) tree;
            if (cls == Long.class || cls == long.class) {
                return number.longValue();
            }
            if (cls == Integer.class || cls == int.class) {
                return number.intValue();
            }
        }
        if (tree instanceof Map) {
            if (cls.isAssignableFrom(HashMap.class)) {
                return copy(tree);
            }
            if (!cls.isInterface() && !cls.isPrimitive() && !cls.getName().startsWith("java.")) {
                return toBean((Map<?, ?>) tree, cls);
            }
        }
        throw new IllegalArgumentException("Cannot convert " + tree + " to " + cls.getName());
    }

    private static Object toBean(Map<?, ?> tree, Class<?> cls) {
        Object bean;
        try {
            Constructor<?> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            bean = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(cls.getName() + " needs a no-arg constructor", e);
        }
        for (Method method : cls.getMethods()) {
            String name = method.getName();
            if (!name.startsWith("set") || name.length() <= 3
                    || method.getParameterTypes().length != 1 || !isProperty(method)) {
                continue;
            }
            Object value = tree.get(decapitalize(name.substring(3)));
            if (value != null) {
                invoke(method, bean, convert(value, method.getGenericParameterTypes()[0]));
            }
        }
        return bean;
    }

    private static boolean isProperty(Method method) {
        return method.getDeclaringClass() != Object.class
                && !Modifier.isStatic(method.getModifiers())
                && !method.isAnnotationPresent(Exclude.class);
    }

    private static Object invoke(Method method, Object target, Object... args) {
        try {
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot call " + method, e);
        }
    }

    private static void put(Map<String, Object> map, String key, Object value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    private static String decapitalize(String name) {
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }
}
