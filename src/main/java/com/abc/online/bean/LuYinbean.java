package com.abc.online.bean;

/**
 * 录音; 现有代码只用作列表元素的类型, 没有读取任何成员。
 */
public class LuYinbean {
}
