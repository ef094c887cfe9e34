package model;

/**
 * The result half of a ResultPair.
 */
public interface Result {
}
