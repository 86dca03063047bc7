/*
 * Stores a tagged response payload (bytes, stream and size) for an abstract task, and records in
 * the public success flag whether the payload passes a fixed marker check.
 */
package com.igexin.push.response;

import java.io.InputStream;

import com.igexin.base.core.task.BaseTask;

public abstract class PushResponse extends BaseTask
{
  String tag;
  byte[] data;
  InputStream stream;
  long size;
  public boolean success;

  public PushResponse(String tag)
  {
    this.tag = tag;
  }

  public void onError(Exception error)
  {
  }

  public void setData(byte[] data) {
    this.data = data;
  }

  public String getTag()
  {
    return tag;
  }

  public byte[] getData() {
    return data;
  }

  public InputStream getStream() {
    return stream;
  }

  public long getSize() {
    return size;
  }

  /**
   * Success is reset first, so a stale true never survives a failed check; a null array or one
   * shorter than seven bytes fails, e.g. a 4-byte array gives false.
   */
  public void checkResult(byte[] bytes)
  {
    success = false;
    // bytes 5 and 6 must read "ok"
    if ((bytes != null) && (bytes.length >= 7) && (bytes[5] == 111) && (bytes[6] == 107))
      success = true;
  }
}
