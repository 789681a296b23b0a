/*
 * Stand-in for the Tag Manager library's field set that v.java keeps: a map of fields with the
 * calls v makes (a shared empty set, make immutable, copy, merge, all initialized).
 */
package com.google.tagmanager.a;

import java.util.HashMap;
import java.util.Map;

public final class p {
  private static final p EMPTY = new p();
  private final Map<Object, Object> fields = new HashMap<Object, Object>();
  private boolean immutable;

  static {
    EMPTY.c();
  }

  /** The shared empty set, which is immutable. */
  static p b() {
    return EMPTY;
  }

  /** Makes this set immutable. */
  void c() {
    immutable = true;
  }

  /** A mutable copy of this set. */
  p d() {
    p copy = new p();
    copy.fields.putAll(fields);
    return copy;
  }

  /** Merges the fields of other into this set. */
  void a(p other) {
    if (immutable) {
      throw new UnsupportedOperationException("immutable field set");
    }
    fields.putAll(other.fields);
  }

  /** Whether every field has a value and every nested set is initialized too. */
  boolean e() {
    for (Object value : fields.values()) {
      if (value == null || value instanceof p && !((p) value).e()) {
        return false;
      }
    }
    return true;
  }
}
