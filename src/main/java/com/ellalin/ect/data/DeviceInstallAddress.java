package com.ellalin.ect.data;

/**
 * 安装地点
 */
public class DeviceInstallAddress extends DictionarieItem {
}
