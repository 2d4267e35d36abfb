package com.jalrevio.installmentpay.beans;

import java.io.Serializable;

/**
 * Common base of the reply beans; replies that carry nothing are parsed into it as they are.
 */
public class LLBaseInfo implements Serializable {
}
