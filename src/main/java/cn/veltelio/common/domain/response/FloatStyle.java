/*
 * Two colour strings filled by JSON mapping; nothing here checks or parses them.
 */
package cn.veltelio.common.domain.response;

/**
 * 浮层样式: bc 背景色, tc 文字颜色 (如 "#FF6600")。
 */
public class FloatStyle {
    public String bc;
    public String tc;
}
