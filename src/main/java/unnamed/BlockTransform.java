package unnamed;

/**
 * The common type of BitsliceTransform and BitsliceBlockTransform. Each implements one of the two
 * steps; the other is not supported.
 */
interface BlockTransform {
    default void transform(byte[] input, byte[] output) {
        throw new UnsupportedOperationException();
    }

    default void processBlock(byte[] input, byte[] output) {
        throw new UnsupportedOperationException();
    }
}
