package com.raldelio.housekeeping.model;

/**
 * 阿姨（保姆），成员见 CategoryTree
 */
public class ServiceItem extends CategoryTree {
}
