package com.selvevik.game.api.util;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * The Class TCMoney.
 */
public class TCMoney
{

  /** The rmb fen. */
  private BigDecimal rmbFen;

  /**
   * Instantiates a new tC money.
   * 
   * @param paramBigDecimal
   *          the param big decimal
   */
  private TCMoney(BigDecimal paramBigDecimal)
  {
    this.rmbFen = paramBigDecimal;
  }

  /**
   * Creates the from rmb fen.
   * 
   * @param paramBigDecimal
   *          the param big decimal
   * @return the tC money
   */
  public static TCMoney createFromRMBFen(BigDecimal paramBigDecimal)
  {
    return new TCMoney(paramBigDecimal);
  }

  /**
   * Creates the from rmb yuan.
   * 
   * @param paramBigDecimal
   *          the param big decimal
   * @return the tC money
   */
  public static TCMoney createFromRMBYuan(BigDecimal paramBigDecimal)
  {
    // For example 1.5 yuan becomes 150.0 fen.
    return new TCMoney(paramBigDecimal.multiply(new BigDecimal(100)));
  }

  /**
   * Divide.
   * 
   * @param paramBigDecimal
   *          the param big decimal
   * @return the tC money
   */
  public TCMoney divide(BigDecimal paramBigDecimal)
  {
    // Rounded to the scale of the amount, so dividing 100 fen by 3 gives 33 fen.
    return new TCMoney(this.rmbFen.divide(paramBigDecimal, RoundingMode.HALF_DOWN));
  }

  /**
   * Divide.
   * 
   * @param paramSFMoney
   *          the param sf money
   * @return the big decimal
   */
  public BigDecimal divide(TCMoney paramSFMoney)
  {
    // Ratio with only 2 significant digits, e.g. 100 / 300 gives 0.33.
    MathContext localMathContext = new MathContext(2, RoundingMode.HALF_DOWN);
    return this.rmbFen.divide(paramSFMoney.rmbFen, localMathContext);
  }

  /**
   * Multiply.
   * 
   * @param paramBigDecimal
   *          the param big decimal
   * @return the tC money
   */
  public TCMoney multiply(BigDecimal paramBigDecimal)
  {
    return new TCMoney(this.rmbFen.multiply(paramBigDecimal));
  }

  /**
   * Substract.
   * 
   * @param paramBigDecimal
   *          the param big decimal
   * @return the tC money
   */
  public TCMoney substract(BigDecimal paramBigDecimal)
  {
    return new TCMoney(this.rmbFen.subtract(paramBigDecimal));
  }

  /**
   * Value of rmb fen.
   * 
   * @return the big decimal
   */
  public BigDecimal valueOfRMBFen()
  {
    return this.rmbFen;
  }

  /**
   * Value of rmb yuan.
   * 
   * @return the big decimal
   */
  public BigDecimal valueOfRMBYuan()
  {
    // Dividing by 100 always terminates, e.g. 150 fen gives 1.50 yuan.
    return this.rmbFen.divide(new BigDecimal(100));
  }

}
