package com.lornetec.saas.util.data_parse;

import java.util.List;

/** 数据解析格式统一接口
 */
public interface IDataParse {

    /**
     * 将数据解析(转化)为对象
     * @param dataStr 待解析的 数据原始数据字符串
     * @param dest 解析的具体对象类型
     * @param <T> 解析的具体对象类型
     * @return 一个具体的对象
     */
    <T> T from(String dataStr, Class<T> dest);

    /**
     * 将一组数据解析(转化)为 对象数组
     * @param dataArrStr 待解析的 数据 原始数据字符串 数组 或对象列表
     * @param dest 解析的具体对象类型
     * @param <T> 解析的具体对象类型
     * @return 具体的对象 列表
     */
    <T> List<T> fromList(String dataArrStr, Class<T> dest);

    /**
     * 将对象列表 或对象实例 解析(转化)为统一格式类型的数据
     * @param source 原始列表对象 或单个对象实例
     * @param <T> 解析的具体对象类型
     * @return 转化后 的 数据字符串
     */
    <T> String to(T source);
}
