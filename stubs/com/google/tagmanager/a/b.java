/*
 * Stand-in for a builder base class of the Tag Manager library that v.java extends: only what v
 * overrides.
 */
package com.google.tagmanager.a;

public abstract class b {
  public abstract b d();
}
