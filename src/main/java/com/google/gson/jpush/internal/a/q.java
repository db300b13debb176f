/*
 * Builds a field-binding adapter for a class with one bound entry per name for every field that
 * the excluder keeps in at least one direction. A field's names are the naming policy's result or,
 * when the field carries annotations.c, its a() value followed by its b() values. Each field's
 * type is resolved against the class being walked. The walk climbs superclasses up to Object, and
 * any name claimed twice makes the build throw an IllegalArgumentException.
 */
package com.google.gson.jpush.internal.a;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Creates type adapters that bind the declared fields of a class.
 */
public final class q
  implements com.google.gson.jpush.am
{

    /**
     * Decoded once in the static block and placed between the declared type and the clashing field
     * in the duplicate-name message.
     */
    private static final String z;
    /**
     * Supplies the instance constructor in the factory method and is handed to g.a when a field
     * names its own adapter.
     */
    final com.google.gson.jpush.internal.f a_3;
    private final com.google.gson.jpush.j b_3;
    private final com.google.gson.jpush.internal.s c;

    public q(com.google.gson.jpush.internal.f constructorConstructor, com.google.gson.jpush.j fieldNamingPolicy, com.google.gson.jpush.internal.s excluder)
    {
        this.a_3 = constructorConstructor;
        this.b_3 = fieldNamingPolicy;
        this.c = excluder;
    }

    /**
     * Returns the adapter named by the field's annotation, or else the context's adapter for the field type.
     */
    static com.google.gson.jpush.al access$2200(q factory, com.google.gson.jpush.k context, Field field,
            com.google.gson.jpush.a.a fieldType)
    {
        com.google.gson.jpush.annotations.b annotation = field.getAnnotation(com.google.gson.jpush.annotations.b.class);
        com.google.gson.jpush.al adapter;
        if (annotation != null) {
            adapter = g.a(factory.a_3, context, fieldType, annotation);
            if (adapter != null) {
                return adapter;
            }
        }
        adapter = context.a(fieldType);
        return adapter;
    }

    private List<String> a(Field field)
    {
        com.google.gson.jpush.j policy = this.b_3;
        com.google.gson.jpush.annotations.c annotation = (com.google.gson.jpush.annotations.c) field
                .getAnnotation(com.google.gson.jpush.annotations.c.class);

        // The list keeps its order: index 0 is the name used for writing, and later entries are
        // accepted only when reading.
        List<String> fieldNames = new LinkedList<String>();
        if (annotation == null)
        {
            fieldNames.add(policy.a(field));
        }
        else {
            fieldNames.add(annotation.a());
            for (String alternate : annotation.b())
            {
                fieldNames.add(alternate);
            }
        }
        return fieldNames;
    }

    /**
     * Entries follow the LinkedHashMap's insertion order, so a class's own fields come before
     * those of its superclasses.
     */
    private Map<String, t> a(com.google.gson.jpush.k context, com.google.gson.jpush.a.a<?> type, Class<?> raw)
    {
        Map<String, t> result = new LinkedHashMap();
        if (raw.isInterface())
        {
            return result;
        }

        Type declaredType = type.b();

        // rawType advances because type is replaced at the end of each pass with the resolved
        // generic superclass, which keeps type arguments bound while climbing.
        for (Class rawType = raw; rawType != Object.class; rawType = type.a()) {
            for (Field field : rawType.getDeclaredFields()) {
                boolean serialize = a(field, true);
                boolean deserialize = a(field, false);
                // A field excluded in both directions gets no entry; a field kept for only one
                // direction still gets entries, with the other flag false.
                if ((!serialize) && (!deserialize)) {
                    continue;
                }

                // Needed so that private fields can be read and written through reflection.
                field.setAccessible(true);
                // Resolves type variables in the field's generic type against the type being
                // walked, such as a T field in a superclass that the subclass binds.
                Type fieldType = com.google.gson.jpush.internal.b.a(type.b(), rawType, field.getGenericType());
                List<String> fieldNames = a(field);
                t previous = null;
                for (int i = 0; i < fieldNames.size(); i++) {
                    String name = (String) fieldNames.get(i);
                    // Only the first name writes: for names ["id", "key"], "id" has serialize true
                    // and "key" has serialize false, and both still read.
                    if (i != 0) {
                        serialize = false;
                    }

                    com.google.gson.jpush.a.a fieldTypeToken = com.google.gson.jpush.a.a.a(fieldType);
                    boolean primitive = com.google.gson.jpush.internal.af.a(fieldTypeToken.a());
                    t replaced = result.put(name, new r(this, name, serialize, deserialize,
                            context, field, fieldTypeToken, primitive));

                    // keep the first field that was displaced by a duplicate name
                    if (previous == null) {
                        previous = replaced;
                    }
                }

                // Duplicates are caught across the whole hierarchy and among a field's own names,
                // because every entry goes into the same map.
                if (previous != null)
                {
                    throw new IllegalArgumentException(declaredType + z + previous.g);
                }
            }
            type = com.google.gson.jpush.a.a.a(com.google.gson.jpush.internal.b.a(type.b(), rawType, rawType.getGenericSuperclass()));
        }
        return result;
    }

    /** Returns true when the excluder keeps the field for the given direction. */
    private boolean a(Field f, boolean serialize) {
        com.google.gson.jpush.internal.s excluder = this.c;
        // Both the field's type and the field itself must pass the excluder for the given
        // direction.
        return (!excluder.a(f.getType(), serialize)) && (!excluder.a(f, serialize));
    }

    @Override
    @SuppressWarnings("unchecked")
	public final <T> com.google.gson.jpush.al<T> a(com.google.gson.jpush.k context, com.google.gson.jpush.a.a<T> type) {

        Class<? super T> raw = type.a();

        // Primitive types are not assignable to Object, so the factory declines them by returning
        // null.
        if (!Object.class.isAssignableFrom(raw)) {
            return null;
        }

        com.google.gson.jpush.internal.ae constructor = this.a_3.a(type);

        // The constructor comes from a_3 for this exact type token, and the map of bound fields is
        // rebuilt on every call.
        return new s<T>(constructor, a(context, type, raw), (byte) 0);
    }

    static {
        // Decodes the single z string once by XORing each character with a key picked by its
        // position mod 5.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        if (length <= 1 || length > index) {
            do {
                int keyIndex = index;
                char[] buffer = chars;
                while (true) {
                    char current = buffer[index];
                    int key;
                    switch (keyIndex % 5) {
                        case 0:
                            key = 23;
                            break;
                        case 1:
                            key = 10;
                            break;
                        case 2:
                            key = 127;
                            break;
                        case 3:
                            key = 40;
                            break;
                        default:
                            key = 86;
                            break;
                    }

                    buffer[index] = (char) (key ^ current);
                    index = keyIndex + 1;
                    if (length != 0) {
                        break;
                    }
                    buffer = chars;
                    keyIndex = index;
                    index = length;
                }
            } while (length > index);
        }
        z = new String(chars).intern();
    }
}
