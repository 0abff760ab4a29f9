/*
 * Wraps an int array as a value object whose first end elements decide equality, hashing and text
 * form. The constructor keeps the given array reference without copying and sets end to its
 * length. Serialization goes through writeReplace, which trims a longer backing array down to end
 * elements, and readResolve, which swaps any empty result for the shared EMPTY instance.
 */
package com.google.common.primitives;

import app.chars.Preconditions2;

import java.io.Serializable;
import java.util.Arrays;

public final class ImmutableIntArray implements Serializable {
    /**
     * Zero-length instance that readResolve returns for every deserialized value with end 0, so
     * empty values collapse to this one object.
     */
    public static final ImmutableIntArray EMPTY = new ImmutableIntArray(new int[0]);
    
    private final int[] array;
    
    /**
     * Count of leading array elements that make up the value; every method reads only indexes 0 to
     * end - 1.
     */
    private final int end;
    
    public ImmutableIntArray(int[] array) {
        int end = array.length;
        this.array = array;
        this.end = end;
    }

    @Override
    public final boolean equals(Object object) {
        boolean result;
        if (object == this) {
            result = true;
        } else if (object instanceof ImmutableIntArray) {
            ImmutableIntArray that = (ImmutableIntArray) object;
            // Values with different end are never equal; with equal end, elements are compared
            // pairwise and the first mismatch returns false at once, e.g. [1,2] against [1,3]
            // stops at index 1.
            if (this.end == that.end) {
				for (int i = 0; i < end; i++) {
					Preconditions2.checkElementIndex(i, end);
					int v = this.array[i];
					Preconditions2.checkElementIndex(i, that.end);
					if (v != that.array[i]) {
						return false;
					}
				}
            	return true;
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public final int hashCode() {
        int hash = 1;
        for (int i = 0; i < end; i++) {
            // Same 31-based fold as List.hashCode, e.g. [1,2] gives (31*1+1)*31+2 = 994.
            hash = 31 * hash + Integer.hashCode(this.array[i]);
        }
        return hash;
    }

    // Deserialized empty arrays resolve to the shared EMPTY instance.
    public Object readResolve() {
        return (end == 0) ? EMPTY : this;
    }

	@Override
	public final String toString() {
		final int size = end;
		if (size == 0) {
			return "[]";
		}
		// Five characters per element is only the starting capacity; the builder grows as needed.
		StringBuilder builder = new StringBuilder(size * 5);
		builder.append('[');
		builder.append(array[0]);
		for (int i = 1; i < size; i++) {
			builder.append(", ");
			builder.append(array[i]);
		}
		builder.append(']');
		return builder.toString();
	}

    public Object writeReplace() {
        // When the backing array holds more than end elements, only the first end are copied, so
        // the stream carries no unused tail; otherwise this object is written as is.
        return (end < array.length) ? new ImmutableIntArray(Arrays.copyOfRange(array, 0, end)) : this;
    }
}
