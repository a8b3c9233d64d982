package com.lorbebex.common.android.utils;

/**
 * an immutable flag wrapper that can be used to set a common set of global runtime multiple value flags
 * 
 * @param <T>
 *            type of value that should be used.
 */
public class Flag<T>
{

    private final T value;

    private Flag(T value)
    {
        this.value = value;
    }

    /**
     * Each call creates a new Flag and leaves existing ones unchanged.
     */
    public static <T> Flag<T> setValue(T value)
    {
        return new Flag<T>(value);
    }

    /**
     * Compare the value to the set of values passed in, returns true if any the value is the same
     * 
     * @param values
     *            - variable number of value objects to compare value to
     * 
     * @return True if any of the passed in values are the same as the stored value.
     */
    public boolean is(T... values)
    {
        // The stored value must be non-null, since both branches call equals on it. Calling is()
        // with no arguments gives an empty array and returns false.
        if (values != null)
        {
            for (T candidate : values)
            {
                if (value.equals(candidate))
                {
                    return true;
                }
            }
            return false;
        }
        else
        {
            return value.equals(null);
        }
    }

    public T value()
    {
        return value;
    }

    @Override
    public String toString()
    {
        return String.valueOf(value);
    }

}
