/*
 * Unchecked exception with two constructors: the no-argument one builds its message through the
 * local decode routine, and the other passes a given message through unchanged.
 */
package com.melralix.linux;

class DecodedException extends RuntimeException {
    public DecodedException() {
        super(decode(""));
    }

    public DecodedException(String s) {
        super(s);
    }

    // XOR-decodes a string with a repeating five-value key.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int len = chars.length;
        for (int i = 0; i < len; i++) {
            // The key index wraps every five characters, so positions 0, 5 and 10 share one value;
            // XOR with the same key twice gives back the input.
            chars[i] = (char) (chars[i] ^ (char) (switch ((i % 5)) {
            case 0 -> 17;
            case 1 -> 23;
            case 2 -> 62;
            case 3 -> 122;
            default -> 75;
            }));
        }
        return new String(chars);
    }
}
