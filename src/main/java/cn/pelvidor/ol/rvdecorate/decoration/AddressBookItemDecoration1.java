package cn.pelvidor.ol.rvdecorate.decoration;

/**
 * description: 手机通讯录页用的字母分组头，与 AddressBookItemDecoration 相同
 */
public class AddressBookItemDecoration1 extends AddressBookItemDecoration {
}
