/*
 * The two verdicts that a checker's slow/fast answer maps to.
 */
package anet.channel.monitor;

public enum NetworkSpeed { Slow, Fast }
