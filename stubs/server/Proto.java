/*
 * Plain stand-in of the app's servers: the protobuf wire form of the long link's bodies (varints,
 * length-delimited fields; the field numbers are those of the app's message classes).
 */
package server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Proto {

    /** A read message: each field number's values (Long for varints and fixed, byte[] for length-delimited). */
    private final Map<Integer, List<Object>> fields = new HashMap<>();

    Proto(byte[] body) {
        int[] at = {0};
        while (at[0] < body.length) {
            long key = varint(body, at);
            int field = (int) (key >>> 3);
            Object value;
            switch ((int) (key & 7)) {
                case 0:
                    value = varint(body, at);
                    break;
                case 1:
                    value = fixed(body, at, 8);
                    break;
                case 5:
                    value = fixed(body, at, 4);
                    break;
                case 2:
                    int length = (int) varint(body, at);
                    byte[] bytes = new byte[length];
                    System.arraycopy(body, at[0], bytes, 0, length);
                    at[0] += length;
                    value = bytes;
                    break;
                default:
                    // Wire types 3 and 4 (groups) throw here, unlike the protobuf library, which
                    // reads or skips them; types 6 and 7 are rejected by both.
                    throw new IllegalArgumentException("wire type " + (key & 7));
            }
            fields.computeIfAbsent(field, f -> new ArrayList<>()).add(value);
        }
    }

    String str(int field) {
        List<Object> v = fields.get(field);
        return v == null ? "" : new String((byte[]) v.get(v.size() - 1), StandardCharsets.UTF_8);
    }

    long num(int field) {
        List<Object> v = fields.get(field);
        return v == null ? 0 : (Long) v.get(v.size() - 1);
    }

    /** A repeated varint field, packed or not. */
    List<Long> nums(int field) {
        List<Long> out = new ArrayList<>();
        for (Object v : fields.getOrDefault(field, List.of())) {
            if (v instanceof byte[]) {
                byte[] b = (byte[]) v;
                int[] at = {0};
                while (at[0] < b.length) {
                    out.add(varint(b, at));
                }
            } else {
                out.add((Long) v);
            }
        }
        return out;
    }

    /** A repeated string field. */
    List<String> strs(int field) {
        List<String> out = new ArrayList<>();
        for (Object v : fields.getOrDefault(field, List.of())) {
            out.add(new String((byte[]) v, StandardCharsets.UTF_8));
        }
        return out;
    }

    List<Proto> messages(int field) {
        List<Proto> out = new ArrayList<>();
        for (Object v : fields.getOrDefault(field, List.of())) {
            out.add(new Proto((byte[]) v));
        }
        return out;
    }

    private static long varint(byte[] b, int[] at) {
        long value = 0;
        for (int shift = 0; ; shift += 7) {
            byte next = b[at[0]++];
            value |= (long) (next & 0x7f) << shift;
            if (next >= 0) {
                return value;
            }
        }
    }

    private static long fixed(byte[] b, int[] at, int size) {
        long value = 0;
        for (int i = 0; i < size; i++) {
            value |= (long) (b[at[0]++] & 0xff) << (8 * i);
        }
        return value;
    }

    /** Writes a message. */
    static final class Writer {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();

        Writer num(int field, long value) {
            if (value != 0) {
                key(field, 0);
                varint(value);
            }
            return this;
        }

        Writer str(int field, String value) {
            return value == null || value.isEmpty() ? this : bytes(field, value.getBytes(StandardCharsets.UTF_8));
        }

        Writer bytes(int field, byte[] value) {
            key(field, 2);
            varint(value.length);
            out.write(value, 0, value.length);
            return this;
        }

        Writer msg(int field, Writer message) {
            return bytes(field, message.done());
        }

        Writer packed(int field, List<Long> values) {
            Writer w = new Writer();
            for (long v : values) {
                w.varint(v);
            }
            return values.isEmpty() ? this : bytes(field, w.done());
        }

        byte[] done() {
            return out.toByteArray();
        }

        private void key(int field, int type) {
            varint((long) field << 3 | type);
        }

        private void varint(long value) {
            while ((value & ~0x7fL) != 0) {
                out.write((int) (value & 0x7f) | 0x80);
                value >>>= 7;
            }
            out.write((int) value);
        }
    }
}
