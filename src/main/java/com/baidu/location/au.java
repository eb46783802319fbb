/*
 * Package-private interface of constants: int codes, one string h_2, and H, a path under external
 * storage. Interface fields are implicitly public static final. The ints and h_2 are compile-time
 * constants, so classes using them get the values copied in and must be recompiled after any
 * change. H calls Environment when the interface is initialized, so it keeps the storage path of
 * that moment.
 */
package com.baidu.location;

import android.os.Environment;

interface au{
  public final static int A = 55;
  public final static int B = 51;
  public final static int C = 53;
  public final static int D = 13;
  public final static int E = 12000;
  public final static int F = 22;
  public final static int G = 65;
  public final static int I = 207;
  public final static int J = 21;
  public final static int K = 1;
  public final static int L = 61;
  public final static int M = 64;
  /**
   * Folds to 5120 at compile time.
   */
  public final static int N = 1024 * 5;
  public final static int O = 205;
  public final static int P = 11;
  public final static int b = 204;
  /**
   * Shares the value 1 with another constant here, so the two cannot both be case labels in one
   * switch.
   */
  public final static int byte_ = 1;
  public final static int c_3 = 0;
  public final static int case_ = 43;
  public final static int char_ = 26;
  public final static int d_3 = 42;
  public final static int do_ = 25;
  public final static int e_2 = 52;
  public final static int else_ = 12;
  public final static int f_2 = 110;
  public final static int for_ = 2;
  public final static int g = 31;
  public final static int goto_ = 14;
  public final static String h_2 = "baidu_location_service";
  public final static int i_2 = 206;
  public final static int if_ = 203;
  public final static int int_ = 111;
  public final static int j_2 = 3;
  public final static int k_2 = 101;
  public final static int l = 57;
  public final static int long_ = 202;
  public final static int m = 28;
  public final static int n = 23;
  public final static int new_ = 208;
  public final static int o_2 = 27;
  public final static int p_2 = 15;
  public final static int q_2 = 4;
  public final static int r_2 = 63;
  public final static int s_2 = 201;
  public final static int t_2 = 62;
  public final static int try_ = 92;
  public final static int u = 91;
  public final static int v_2 = 71;
  public final static int void_ = 24;
  public final static int w_2 = 41;
  public final static int x_2 = 81;
  public final static int y = 56;
  public final static int z = 54;
  /*
   * 数据包存放位置
   */
  public final static String H = Environment
      .getExternalStorageDirectory().getPath() + "/baidu/tempdata";

}
