package com.bumptech.glide.load;

import java.security.MessageDigest;

/**
 * Holds option/value pairs; digest, equality and hash code are derived from those pairs.
 */
public final class i implements g {
    public final androidx.collection.a b;

    public i() {
        this.b = new com.bumptech.glide.util.b();
    }

    public static void g(h option, Object value, MessageDigest messageDigest) {
        option.g(value, messageDigest);
    }

    @Override
    public void b(MessageDigest messageDigest) {
        for(int index = 0; index < this.b.size(); ++index) {
            i.g(((h)this.b.g(index)), this.b.k(index), messageDigest);
        }
    }

    /**
     * Returns the value stored for the given option, or the option's own default if none is stored.
     */
    public Object c(h option) {
        // containsKey is checked rather than get() returning null, so a value explicitly stored as
        // null is returned as null, not replaced by the default.
        return this.b.containsKey(option) ? this.b.get(option) : option.c();
    }

    public void d(i other) {
        this.b.h(other.b);
    }

    public i e(h option) {
        this.b.remove(option);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if(o instanceof i) {
            // Only stored pairs are compared, so an option left unset differs from the same option
            // stored with its default value.
            return this.b.equals(((i)o).b);
        }
        return false;
    }

    public i f(h option, Object value) {
        // Returns this so calls can be chained.
        this.b.put(option, value);
        return this;
    }

    @Override
    public int hashCode() {
        return this.b.hashCode();
    }

    @Override
    public String toString() {
        return "Options{values=" + this.b + "}";
    }
}
