/*
 * Java handle for a native memory block, built on RefBase's native pointer and bound reference.
 * Native factories allocate, wrap raw addresses, NIO buffers or byte arrays, and the Java
 * overloads fill in defaults before delegating.
 */
package cn.garretix;

public class Buffer extends RefBase {
    protected Buffer(long cthis, RefBase __bindReference) {
        super(cthis, __bindReference);
    }

    public native static Buffer create(int size);
    public native static void memoryCopy(long src, long dst, int size);
    public native static Buffer wrap(long data, int size, FunctorOfVoid deleter);

    public static Buffer wrapBuffer(java.nio.Buffer buffer) {
        // Supplies a deleter whose invoke does nothing.
        return wrapBuffer(buffer, new FunctorOfVoid() { @Override public void invoke(){} });
    }
    public native static Buffer wrapBuffer(java.nio.Buffer buffer, FunctorOfVoid deleter);

    public static Buffer wrapByteArray(byte[] bytes) {
        // Wraps the whole array, offset 0 to bytes.length, uncopied, with an empty deleter.
        return wrapByteArray(bytes, 0, bytes.length, false, new FunctorOfVoid() { @Override public void invoke(){} });
    }
    public native static Buffer wrapByteArray(byte[] bytes, int offset, int length, boolean copy, FunctorOfVoid deleter);

    public native long data();
    public native int size();
    public native boolean tryCopyFrom(long src, int srcOffset, int dstOffset, int length);
    public native boolean tryCopyTo(int srcOffset, long dst, int dstOffset, int length);
    public native Buffer partition(int offset, int size);

    public void copyFromByteArray(byte[] bytes) {
        // Copies the entire array to buffer offset 0, for example 16 bytes into offsets 0 to 15.
        copyFromByteArray(bytes, 0, 0, bytes.length);
    }
    public native void copyFromByteArray(byte[] bytes, int srcOffset, int dstOffset, int length);
    public native void copyToByteArray(int srcOffset, byte[] bytes, int dstOffset, int length);
    public void copyToByteArray(byte[] bytes) {
        // Transfers size() bytes into the array from index 0.
        copyToByteArray(0, bytes, 0, size());
    }
}
