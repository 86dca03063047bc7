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
   * Instantiates a new TCMoney.
   * 
   * @param fen
   *          the amount in fen
   */
  private TCMoney(BigDecimal fen)
  {
    this.rmbFen = fen;
  }

  /**
   * Creates money from an amount in fen.
   * 
   * @param fen
   *          the amount in fen
   * @return the TCMoney
   */
  public static TCMoney createFromRMBFen(BigDecimal fen)
  {
    return new TCMoney(fen);
  }

  /**
   * Creates money from an amount in yuan.
   * 
   * @param yuan
   *          the amount in yuan
   * @return the TCMoney
   */
  public static TCMoney createFromRMBYuan(BigDecimal yuan)
  {
    // For example 1.5 yuan becomes 150.0 fen.
    return new TCMoney(yuan.multiply(new BigDecimal(100)));
  }

  /**
   * Divide.
   * 
   * @param divisor
   *          the divisor
   * @return the TCMoney
   */
  public TCMoney divide(BigDecimal divisor)
  {
    // Rounded to the scale of the amount, so dividing 100 fen by 3 gives 33 fen.
    return new TCMoney(this.rmbFen.divide(divisor, RoundingMode.HALF_DOWN));
  }

  /**
   * Divide.
   * 
   * @param money
   *          the money to divide by
   * @return the big decimal
   */
  public BigDecimal divide(TCMoney money)
  {
    // Ratio with only 2 significant digits, e.g. 100 / 300 gives 0.33.
    MathContext mathContext = new MathContext(2, RoundingMode.HALF_DOWN);
    return this.rmbFen.divide(money.rmbFen, mathContext);
  }

  /**
   * Multiply.
   * 
   * @param multiplier
   *          the multiplier
   * @return the TCMoney
   */
  public TCMoney multiply(BigDecimal multiplier)
  {
    return new TCMoney(this.rmbFen.multiply(multiplier));
  }

  /**
   * Substract.
   * 
   * @param fen
   *          the amount in fen to take off
   * @return the TCMoney
   */
  public TCMoney substract(BigDecimal fen)
  {
    return new TCMoney(this.rmbFen.subtract(fen));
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
