// Stand-in for the game (Minecraft): NonNullList, only what Patch Notes calls.
package net.minecraft.core;

import java.util.Arrays;
import java.util.List;

/** A list over a backing list of fixed size, from withSize. */
public class NonNullList<E> extends java.util.AbstractList<E> {
    private final List<E> list;

    protected NonNullList(List<E> list) { this.list = list; }

    @SuppressWarnings("unchecked")
    public static <E> NonNullList<E> withSize(int size, E fill) {
        Object[] a = new Object[size];
        Arrays.fill(a, fill);
        return new NonNullList<>((List<E>) Arrays.asList(a));
    }

    @Override public E get(int i) { return list.get(i); }

    @Override public E set(int i, E e) { return list.set(i, e); }

    @Override public int size() { return list.size(); }
}
