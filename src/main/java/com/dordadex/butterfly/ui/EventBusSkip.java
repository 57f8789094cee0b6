/*
 * Carries an event code and an optional payload of any type to whoever receives the event; the
 * constants list the codes stored in action.
 */
package com.dordadex.butterfly.ui;

/**
 * Activity跳转：Event方式
 */

public class EventBusSkip<T> {
    public static final int MULT_SELECT_FIRST_BRAND = 1;// 多选--首次进入---品牌列表其他选项
    public static final int BRAND_SELECT_CAR_TYPE = 2;// 上面的选择具体车型后，再返回
    public static final int FIRST_NOT_LIMIT_BRAND = 3;// 首次选择过品牌之后--不限品牌
    public static final int BRAND_ZISHURU = 4;// 自输入之后返回
    public static final int BRAND_SELECT_RESULT = 5;// 推荐品牌后选择品牌传到首页
    public static final int BRAND_SELECT_INPUT = 6;// 选中车型后生成自输入品牌
    public static final int AREA_SELECT_RESULT = 7;// 选择城市后
    public static final int PUSH_RECEIVED = 8;// 收到推送消息

    public int action;// 事件对应的code

    /**
     * Payload for the event; it stays null when the single-argument constructor is used.
     */
    public T data;

    public EventBusSkip(int action) {
        this.action = action;
    }

    public EventBusSkip(int action, T data) {
        this.action = action;
        this.data = data;
    }
}
