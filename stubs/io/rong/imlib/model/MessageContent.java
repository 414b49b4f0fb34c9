// Stand-in for the RongCloud IM SDK (its served form loads a native library): the base of a message body,
// which encodes itself as JSON bytes.
package io.rong.imlib.model;

public abstract class MessageContent {

    public abstract byte[] encode();
}
