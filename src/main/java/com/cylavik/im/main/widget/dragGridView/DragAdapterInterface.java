package com.cylavik.im.main.widget.dragGridView;

/**
 * 使用此GridView，你的Adapter应该实现这个接口
 * 
 */
public interface DragAdapterInterface {
    /**
     * 调整条目位置
     * 
     * @param oldPosition
     *            原位置
     * @param newPosition
     *            拖动到的新位置
     */
    void reOrder(int oldPosition, int newPosition);
}
