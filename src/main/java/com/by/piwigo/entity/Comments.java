package com.by.piwigo.entity;

import java.io.Serializable;

public class Comments implements Serializable {
	private static final long serialVersionUID = 1L;
}
