/*
 * Holds a p value and a flag: a(w) swaps the value once for a.d() before passing w.a to it;
 * access$1100 calls c(), clears the flag and returns the value.
 */
package com.google.tagmanager.a;

public abstract class v extends u implements x {
  boolean b_2;
  p a = p.b();

  protected v() {
  }

  static p access$1100(v builder) {
    builder.a.c();
    builder.b_2 = false;
    return builder.a;
  }

  protected final void a(w tag) {
    if (!b_2) {
      a = a.d();
      b_2 = true;
    }

    a.a(tag.a);
  }

  @Override
  public u c() {
    return f();
  }

  @Override
  public Object clone() {
    return f();
  }

  @Override
  public b d() {
    return f();
  }

  /**
   * c(), clone() and d() all land here, so each of them throws unless a subclass overrides this
   * method.
   */
  public v f() {
    throw new UnsupportedOperationException("This is supposed to be overridden by subclasses.");
  }

  protected final boolean j() {
    return a.e();
  }
}
