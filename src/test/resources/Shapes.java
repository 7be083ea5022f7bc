public class Shapes {
    private String name;
    private int count;

    public Shapes(String name) {
        this.name = name;
    }

    public String describe(int sides) {
        String text = String.format("%s has %d", name, sides);
        return text;
    }

    public double root(double value) {
        return Math.sqrt(value);
    }

    public static void main(String[] args) {
        String price = "9$";
        System.out.println(price.replace("$", "USD "));
        var parts = "a  b".split("\\s+");
        var prices = Map.of("tea", "$2");
        int total = 0;
        for (int i = 0; i < 3; i++) {
            total = total + i;
        }
        System.out.println(total);
    }
}
