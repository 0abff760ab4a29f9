/*
 * Static helpers for int values: linear search over an index range, copying a collection into an
 * int array, wrapping an array as a b_2 list, building an int from four bytes, narrowing a long to
 * int by clamping or by range check, and picking the largest of several longs. h takes a direct
 * copy path when handed a b_2 view and otherwise unboxes through toArray.
 */
package com.google.common.primitives;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class c_2 {
    public static int hashCode(long value) {
        // Folds the high 32 bits into the low ones, as Long.hashCode does, e.g. 1L << 32 gives 1.
        return (int) (value ^ (value >>> 32));
    }

    public static int indexOf(int[] array, int target, int start, int end) {
        // Searches only [start, end) and returns the absolute index of the first match, or -1.
        for (int i = start; i < end; i++) {
            if (array[i] == target) {
                return i;
            }
        }
        return -1;
    }
    
    public static int[] h(Collection collection) {
		if (collection instanceof b_2) {
			b_2 arrayList = (b_2) collection;
			// Copies just the view's range, so the result does not share storage with the view.
			return Arrays.copyOfRange(arrayList.array, arrayList.start, arrayList.end);
		} else {
			Object[] boxedArray = collection.toArray();
			int len = boxedArray.length;
			int[] array = new int[len];
			for (int i = 0; i < len; i++) {
				// Each element is cast to Number and narrowed by intValue; a null element throws
				// NullPointerException and a non-Number throws ClassCastException.
				array[i] = ((Number) boxedArray[i]).intValue();
			}
			return array;
		}
    }

    public static List<Integer> asList(int... array) {
        // An empty input gets the shared immutable empty list rather than a view.
        if (array.length == 0) {
            return Collections.emptyList();
        }
        return new b_2(0, array.length, array);
    }
    
    public static int fromByteArray(byte[] input) {
    	if (input.length < 4) {
    		throw new IllegalArgumentException(Strings.lenientFormat("array too small: %s < %s",
    				Integer.valueOf(input.length), Integer.valueOf(4)));
    	}
    	byte b1 = input[0];
    	byte b2 = input[1];
    	byte b3 = input[2];
    	byte b4 = input[3];
        // Big-endian: input[0] is the high byte and only it keeps its sign, the others are masked
        // to 0..255, e.g. {0,0,1,0} gives 256; bytes past the fourth are ignored.
        return (b1 << 24) | (b2 & 0xFF) << 16 | (b3 & 0xFF) << 8 | (b4 & 0xFF);
    }
    
    public static int saturatedCast(long value) {
        // Out-of-range values clamp to the nearest bound, e.g. 3000000000L gives
        // Integer.MAX_VALUE.
        if (value > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        if (value < Integer.MIN_VALUE) {
            return Integer.MIN_VALUE;
        }
        return (int) value;
    }
    
    public static int checkedCast(long value) {
		int result = (int) value;
		// The cast back is compared with the input to detect lost bits, e.g. 2^31 casts to
		// Integer.MIN_VALUE, which differs, so IllegalArgumentException is thrown.
		Preconditions.checkArgument(result == value, "Out of range: %s", value);
		return result;
	}
    
    public static long max(long... array) {
		// An empty array is rejected first so that array[0] exists.
		Preconditions.checkArgument(array.length > 0);
		long max = array[0];
		for (int i = 1; i < array.length; i++) {
			if (array[i] > max) {
				max = array[i];
			}
		}
		return max;
	}
	
}
