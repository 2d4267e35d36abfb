package com.jalrevio.installmentpay.beans;

import java.io.Serializable;

/**
 * One further step the lender asks for after four_element_verify; only the count of these is read.
 */
public class LLComponent implements Serializable {
}
