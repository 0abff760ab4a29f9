/*
 * Presents the slice [start, end) of an int array as a fixed-size List<Integer> that reads and
 * writes through to that array, boxing on get and unboxing on set. Index arguments are relative to
 * start and are checked against size before the array is touched, while c_2.indexOf returns
 * absolute positions that are shifted back by start. subList builds another view over the same
 * array, so a write through any view shows in all of them. equals and hashCode follow the List
 * contract, with a direct element loop when the other object is also a b_2.
 */
package com.google.common.primitives;

import com.google.common.base.Preconditions;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

/**
* List adapter for the int[] type.
*/
public final class b_2 extends AbstractList<Integer> implements RandomAccess, Serializable {
    private static final long serialVersionUID = 0L;
    /**
     * Shared with the caller: the constructor keeps this reference, so set changes the caller's
     * array.
     */
    final int[] array;
    /**
     * start is inclusive and end exclusive, both absolute positions in array; size is end - start.
     */
    final int start;
    final int end;

    public b_2(int start, int end, int[] array) {
        this.array = array;
        this.start = start;
        this.end = end;
    }

    @Override
    public int size() {
        return end - start;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public Integer get(int i) {
        // i is relative to start, e.g. with start 2 and end 5, get(1) reads array[3] and get(3)
        // throws IndexOutOfBoundsException.
        Preconditions.checkElementIndex(i, size());
        return array[start + i];
    }

    @Override
    public boolean contains(Object target) {
        // Any target that is not an Integer, including null, fails instanceof and is never
        // contained.
        return (target instanceof Integer) && c_2.indexOf(array, (Integer) target, start, end) != -1;
    }

    @Override
    public int indexOf(Object target) {
        if ((target instanceof Integer)) {
            int i = c_2.indexOf(array, (Integer) target, start, end);
            if (i >= 0) {
                // Converts the absolute match back to a list index, e.g. start 2 and a match at
                // array[4] gives 2.
                return i - start;
            }
        }
        return -1;
    }

    @Override
    public int lastIndexOf(Object target) {
        if ((target instanceof Integer)) {
            int value = (Integer) target;
            int i = -1;
            // Scans backward from end - 1, so the first hit is the last occurrence inside the
            // slice.
            for (int j = end - 1; j >= start; j--) {
                if (array[j] == value) {
                    i = j;
                    break;
                }
            }
            if (i >= 0) {
                return i - start;
            }
        }
        return -1;
    }

    @Override
    public Integer set(int index, Integer element) {
        Preconditions.checkElementIndex(index, size());
        int oldValue = array[start + index];
        // Unboxing a null element throws NullPointerException; otherwise the value goes straight
        // into the shared array.
        array[start + index] = element;
        return oldValue;
    }

    @Override
    public List<Integer> subList(int fromIndex, int toIndex) {
        int size = size();
        // Rejects fromIndex > toIndex or bounds outside 0..size; an empty range returns an
        // immutable empty list instead of a view.
        Preconditions.checkPositionIndexes(fromIndex, toIndex, size);
        if (fromIndex == toIndex) {
            return Collections.emptyList();
        }
        // Offsets are shifted by this view's start, e.g. start 2 and subList(1, 3) covers array[3]
        // and array[4].
        return new b_2(start + fromIndex, start + toIndex, array);
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof b_2) {
            b_2 that = (b_2) object;
            int size = size();
            if (that.size() != size) {
                return false;
            }
            for (int i = 0; i < size; i++) {
                // Each view is read at its own offset; any other List goes to super.equals.
                if (array[start + i] != that.array[that.start + i]) {
                    return false;
                }
            }
            return true;
        }
        return super.equals(object);
    }

    @Override
    public int hashCode() {
        int result = 1;
        for (int i = start; i < end; i++) {
            // Same 31-based fold as List.hashCode, so the hash agrees with any List holding the
            // same Integers.
            result = 31 * result + Integer.hashCode(array[i]);
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(size() * 5);
        // The first element is written without a separator and the loop adds ", " before each
        // later one.
        builder.append('[').append(array[start]);
        for (int i = start + 1; i < end; i++) {
            builder.append(", ").append(array[i]);
        }
        return builder.append(']').toString();
    }
}
