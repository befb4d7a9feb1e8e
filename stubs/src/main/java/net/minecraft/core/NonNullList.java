// Stand-in for the game (Minecraft): NonNullList, only what Patch Notes calls.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A list over a backing list: fixed size from withSize, growable from create. */
public class NonNullList<E> extends java.util.AbstractList<E> {
    private final List<E> list;

    protected NonNullList(List<E> list) { this.list = list; }

    public static <E> NonNullList<E> create() { return new NonNullList<>(new ArrayList<>()); }

    @SuppressWarnings("unchecked")
    public static <E> NonNullList<E> withSize(int size, E fill) {
        Object[] a = new Object[size];
        Arrays.fill(a, fill);
        return new NonNullList<>((List<E>) Arrays.asList(a));
    }

    @Override public E get(int i) { return list.get(i); }

    @Override public E set(int i, E e) { return list.set(i, e); }

    @Override public void add(int i, E e) { list.add(i, e); }

    @Override public int size() { return list.size(); }
}
