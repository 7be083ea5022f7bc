public class Shapes extends Base {
    private String name;
    private int count;

    public Shapes(String name) {
        super(name);
        this.name = name;
    }

    public String describe(int sides) {
        String text = String.format("%s has %d", name, sides);
        return text;
    }

    public double root(double value) {
        return Math.sqrt(value);
    }

    public double half(int n) {
        return (double) n / 2;
    }

    public String label(Object o) {
        return (String) o;
    }

    public int down(int start) {
        int acc = 0;
        for (int j = start; j > 0; j--) {
            acc = acc + 1;
        }
        return acc;
    }

    public void again() {
        describe(4);
    }

    public static void main(String[] args) {
        Shapes box = new Shapes("box");
        String price = "9$";
        System.out.println(price.replace("$", "USD "));
        var parts = "a  b".split("\\s+");
        var prices = Map.of("tea", "$2");
        int total = 0;
        for (int i = 0; i < 3; i++) {
            total = total + i;
        }
        List<String> names = new ArrayList<>();
        names.add("box");
        Map<String, Integer> stock = new HashMap<>();
        for (int v : stock.values()) {
            total = total + v;
        }
        System.out.println(total);
    }
}
