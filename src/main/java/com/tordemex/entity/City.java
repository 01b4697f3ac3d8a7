package com.tordemex.entity;

/**
 * 城市（预约界面的当前城市）
 */
public class City {
}
