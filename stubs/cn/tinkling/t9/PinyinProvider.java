// Stand-in for T9Search's PinyinProvider (cn.tinkling.t9, not served): the app makes one but calls
// nothing on it.
package cn.tinkling.t9;

public interface PinyinProvider {
}
