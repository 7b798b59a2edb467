/*
 * A plain enum of four constants, compared by identity and ordered as declared with ALL first.
 */
package unnamed;

/**
 * Where the word pages' list came from; each keeps its own saved position.
 */
public enum DataType {
    ALL, INDEX, RANDOM, SHENGCI
}
