package com.tordemex.models.bean;

/**
 * 出租车司机注册结果：与加盟司机同一次注册（DriverRegister），DriverID 即那次注册得到的
 */
public class TaxiBean extends JoindriverBean {
}
