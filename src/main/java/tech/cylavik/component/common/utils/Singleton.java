package tech.cylavik.component.common.utils;

/**
 * 懒加载单例：首次 get 时 create，之后返回同一实例
 */
public abstract class Singleton<T> {
    private T instance;

    protected abstract T create();

    /**
     * Locking on the holder lets only one thread run create; a null result makes the next get call
     * create again.
     */
    public final T get() {
        synchronized (this) {
            if (instance == null) {
                instance = create();
            }
            return instance;
        }
    }
}
