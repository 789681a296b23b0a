/*
 * Stand-in for the Tag Manager library's message class whose field set v.java merges in.
 */
package com.google.tagmanager.a;

public abstract class w {
  final p a = p.b();
}
