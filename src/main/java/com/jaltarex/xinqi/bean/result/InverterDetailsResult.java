package com.jaltarex.xinqi.bean.result;

import java.util.List;

/**
 * InverterDetails reply. A holds two groups: A[0] the DC inputs (PV strings), A[1] the AC outputs
 * (phases), each row a name with current (A) and voltage (V). B[0] holds one row of power (W),
 * today's and total energy (kWh).
 */
public class InverterDetailsResult {

    private DataBeanXX Data;

    public DataBeanXX getData() {
        return Data;
    }

    public static class DataBeanXX {
        private List<ABean> A;
        private List<BBean> B;

        public List<ABean> getA() {
            return A;
        }

        public List<BBean> getB() {
            return B;
        }

        public static class ABean {
            private List<DataBean> Data;

            public List<DataBean> getData() {
                return Data;
            }

            public static class DataBean {
                /**
                 * Name : PV1
                 * I : 7.5
                 * V : 380.2
                 */

                private String Name;
                private double I;
                private double V;

                public String getName() {
                    return Name;
                }

                public double getI() {
                    return I;
                }

                public double getV() {
                    return V;
                }
            }
        }

        public static class BBean {
            private List<DataBeanX> Data;

            public List<DataBeanX> getData() {
                return Data;
            }

            public static class DataBeanX {
                /**
                 * Pac : 5230.5
                 * EToday : 31.2
                 * ETotal : 21034.7
                 */

                private double Pac;
                private double EToday;
                private double ETotal;

                public double getPac() {
                    return Pac;
                }

                public double getEToday() {
                    return EToday;
                }

                public double getETotal() {
                    return ETotal;
                }
            }
        }
    }
}
