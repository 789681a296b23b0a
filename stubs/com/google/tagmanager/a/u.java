/*
 * Stand-in for the Tag Manager library's builder class that v.java extends: only what v overrides.
 */
package com.google.tagmanager.a;

public abstract class u extends b {
  public abstract u c();
}
