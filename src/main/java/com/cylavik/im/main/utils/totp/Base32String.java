package com.cylavik.im.main.utils.totp;

import java.util.HashMap;
import java.util.Locale;

/**
 *
 * Converts strings to and from Base32.
 */
public class Base32String {
  /**
   * Exception thrown if an illegal character is detected while decoding input.
   */
  public static class DecodingException extends Exception {
    public DecodingException(String message) {
      super(message);
    }
  }

  /**
   * 32个字符以内的字母+数字
   */
  private static final Base32String DEFAULT_INSTANCE = new Base32String("ABCDEFGHIJKLMNOPQRSTUVWXYZ234567");

  /**
   * 32个字符以内的字母+数字
   */
  private char[] alphabet;

  /**
   * 解码用的map，其中key是字母，value是字母的index
   */
  private HashMap<Character, Integer> charToValue;

  /**
   * 每个字符表示的位数
   */
  private int bitsPerChar;

  /**
   * 单个字符取值的掩码
   */
  private int mask;

  protected Base32String(String alphabet) {
    this.alphabet = alphabet.toCharArray();
    mask = this.alphabet.length - 1;
    bitsPerChar = Integer.numberOfTrailingZeros(this.alphabet.length);
    charToValue = new HashMap<>();
    for (int i = 0; i < this.alphabet.length; i++) {
      charToValue.put(this.alphabet[i], i);
    }
  }

  /**
   * 对字符串进行解码用的
   * Decodes a base32-encoded string into a byte string.
   * @param str the string to decode
   * @return the decoded byte array
   * @throws DecodingException if the string could not be decoded
   */
  public static byte[] decode(String str) throws DecodingException {
    return Base32String.getDefault().decodeString(str);
  }

  /**
   * Encode a byte array into a base32-encoded string.
   * @param bytes the bytes to encode
   * @return the encoded string
   */
  public static String encode(byte[] bytes) {
    return Base32String.getDefault().encodeBytes(bytes);
  }

  static Base32String getDefault() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Decodes a base32-encoded string into a byte string.
   * @param str the string to decode
   * @return the decoded byte array
   * @throws DecodingException if the string could not be decoded
   */
  protected byte[] decodeString(String str) throws DecodingException {
    str = str.trim();
    str = str.replaceAll("-", "");
    str = str.replaceAll(" ", "");
    str = str.replaceFirst("[=]*$", "");
    str = str.toUpperCase(Locale.US);

    if (str.length() == 0) {
      return new byte[0];
    }

    byte[] bytes = new byte[str.length() * bitsPerChar / 8];
    int buffer = 0;
    int next = 0;
    int bitsLeft = 0;

    for (char c : str.toCharArray()) {

      if (!charToValue.containsKey(c)) {
        throw new DecodingException("Illegal character: " + c);
      }

      buffer <<= bitsPerChar;
      buffer |= charToValue.get(c) & mask;

      bitsLeft += bitsPerChar;

      if (bitsLeft >= 8) {
        bytes[next++] = (byte) (buffer >> (bitsLeft - 8));
        bitsLeft -= 8;
      }
    }
    return bytes;
  }

  /**
   * 不支持克隆
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    throw new CloneNotSupportedException();
  }

  /**
   * Encode a byte array into a base32-encoded string.
   * @param bytes the bytes to encode
   * @return the encoded string
   */
  protected String encodeBytes(byte[] bytes) {
    if (bytes.length == 0) {
      return "";
    }
    if (bytes.length >= (1 << 28)) {
      throw new IllegalArgumentException();
    }

    StringBuilder sb = new StringBuilder((bytes.length * 8 + bitsPerChar - 1) / bitsPerChar);

    int buffer = bytes[0];
    int next = 1;
    int bitsLeft = 8;

    while (bitsLeft > 0 || next < bytes.length) {

      if (bitsLeft < bitsPerChar) {

        if (next < bytes.length) {
          buffer <<= 8;
          buffer |= (bytes[next++] & 0xff);
          bitsLeft += 8;
        } else {
          int pad = bitsPerChar - bitsLeft;
          buffer <<= pad;
          bitsLeft += pad;
        }
      }
      int index = mask & (buffer >> (bitsLeft - bitsPerChar));
      bitsLeft -= bitsPerChar;
      sb.append(alphabet[index]);
    }
    return sb.toString();
  }
}
