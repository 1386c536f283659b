package app.log;

/** 用于定义一个空的公共接口以供实现类继承或用于标记 */
public interface MarkerJ {
}
