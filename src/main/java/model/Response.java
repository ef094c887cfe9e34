package model;

/**
 * The response half of a ResultPair.
 */
public interface Response {
}
