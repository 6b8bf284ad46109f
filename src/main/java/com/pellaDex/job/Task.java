package com.pellaDex.job;

/**
 * A unit of background work that a {@link TaskAction} carries out; nothing in the app runs one.
 */
public class Task<P, R> {
}
