package com.google.protobuf;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.AbstractList;
import java.util.List;
import java.util.RandomAccess;

public abstract class z_2 {
  static final Charset a = Charset.forName("US-ASCII");
  static final Charset b = Charset.forName("UTF-8");
  static final Charset c = Charset.forName("ISO-8859-1");

  /** Merges the second message into a builder of the first and returns the partial result. */
  static Object h(Object target, Object source) {
    return ((S_2) target).toBuilder().mergeFrom((S_2) source).buildPartial();
  }

  public interface d_2 {
    c_2 a(int number);
  }

  public interface c_2 {
    int getNumber();
  }

  /** A random-access list abstraction for internal use that can be made immutable. */
  public interface j_2 extends List, RandomAccess {
    boolean k();

    void b();

    j_2 a(int capacity);
  }

  public interface g_2 extends j_2 {
    int getInt(int index);

    int K(int index, int element);

    void Q(int element);

    g_2 a(int capacity);
  }

  public interface f_2 extends j_2 {
    f_2 a(int capacity);
  }

  public interface b_2 extends j_2 {
    b_2 a(int capacity);
  }

  public interface i_2 extends j_2 {
    i_2 a(int capacity);
  }

  public interface a_2 extends j_2 {
    a_2 a(int capacity);
  }

  public interface e_2 {
    boolean a(int value);
  }

  /** Read-only list view that converts each element of the backing list on access. */
  public static class h_2 extends AbstractList {
    public interface a_2 {
      Object convert(Object from);
    }

    private final List b;
    private final a_2 c;

    public h_2(List list, a_2 converter) {
      this.b = list;
      this.c = converter;
    }

    @Override
    public Object get(int index) {
      return c.convert(b.get(index));
    }

    @Override
    public int size() {
      return b.size();
    }
  }

  /** Equivalent to {@link java.util.Objects#requireNonNull}. */
  static Object a(Object obj) {
    if (obj == null) {
      throw new NullPointerException();
    }
    return obj;
  }

  /** Guava style checkNotNull. */
  static Object b(final Object reference, final String errorMessage) {
    if (reference == null) {
      throw new NullPointerException(errorMessage);
    }
    return reference;
  }

  public static int f(long n) {
    // XORs the high and low 32 bits, matching Long.hashCode; for example 1L << 32 yields 1.
    return (int) (n ^ (n >>> 32));
  }

  public static int c(boolean b) {
    // These are the same constants Boolean.hashCode returns.
    return b ? 1231 : 1237;
  }

  public static int d(byte[] byteArray) {
    return e(byteArray, 0, byteArray.length);
  }

  public static final byte[] d = new byte[0];
  public static final ByteBuffer e = ByteBuffer.wrap(d);
  public static final com.google.protobuf.i_2 f = com.google.protobuf.i_2.k(d);

  public static String j(byte[] bytes) {
    return new String(bytes, b);
  }

  public static boolean g(byte[] bytes) {
    return u0_2.s(bytes);
  }

  /** Hash of the given byte range; never returns 0. */
  static int e(byte[] bytes, int offset, int length) {
    // The length is the seed, so equal bytes of different lengths start apart; for {1, 2} the
    // result is (2*31+1)*31+2 = 1955.
    int hash = i(length, bytes, offset, length);
    // An empty range seeds 0 and runs no iterations, so it hashes to 0; any zero result is
    // reported as 1 instead.
    return hash == 0 ? 1 : hash;
  }

  /** Continues the hash {@code h} over the given byte range. */
  static int i(int h, byte[] bytes, int offset, int length) {
    for (int i = offset; i < offset + length; i++) {
      // Bytes are signed, so 0xFF adds -1 rather than 255, and the int arithmetic wraps silently
      // on overflow.
      h = h * 31 + (int) bytes[i];
    }
    return h;
  }
}
