/*
 * Declares a public class with no members beyond the implicit no-argument constructor.
 */
package pl.renrevio.pan.logic;

/**
 * Instances hold no state, so they differ only by identity.
 */
public class ReturnData
{    
}
